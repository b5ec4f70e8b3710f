package app.reader;

public enum ImageServer {

   MAIN("main", "https://main.cdn.example"),
   SECONDARY("secondary", "https://secondary.cdn.example"),
   COMPRESS("compress", "https://compress.cdn.example");
   /**
    * This id field holds a lowercase key. Enum.name() still returns MAIN, SECONDARY or COMPRESS.
    */
   public final String baseUrl;
   public final String id;


   private ImageServer(String id, String baseUrl) {
      this.id = id;
      this.baseUrl = baseUrl;
   }
}
