package downloadservice

import android.os.Binder
import ru.zenvavo.client.download.service.DownloadService

/** Hands a bound client the running download service. */
class DownloadBinder(val service: DownloadService) : Binder()
