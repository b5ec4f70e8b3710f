package app.reader;

public enum ImageServer {

   MAIN("main", "https://main.cdn.example"),
   SECONDARY("secondary", "https://secondary.cdn.example"),
   COMPRESS("compress", "https://compress.cdn.example");
   /**
    * This name field holds a lowercase key. Enum.name() still returns MAIN, SECONDARY or COMPRESS.
    */
   public final String baseUrl;
   public final String name;


   private ImageServer(String name, String baseUrl) {
      this.name = name;
      this.baseUrl = baseUrl;
   }
}
