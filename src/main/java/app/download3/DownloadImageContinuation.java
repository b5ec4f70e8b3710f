/*
 * Continuation for MangaDownloadTask's downloadImage step, whose annotation lists two positions in
 * l. On resume it stores the value, flags label and re-enters downloadFile with this object last.
 */
package app.download3;

import continuations.Continuation;

import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;

import java.io.Closeable;
import java.io.File;

import transfer.TransferItem;

@DebugMetadata(
  c = "ru.zenvavo.client.download.task.MangaDownloadTask",
  f = "MangaDownloadTask.kt",
  l = {333, 346},
  m = "downloadImage"
)
public final class DownloadImageContinuation extends ContinuationImpl {
  // file, closeable and item are extra slots that invokeSuspend never writes; only result and
  // label change on resume.
  public File file;
  public Closeable closeable;
  public TransferItem item;
  public Object result;
  public int label;
  public final MangaDownloadTask task;

  @Override
  public final Object invokeSuspend(Object object) {
    this.result = object;
    this.label |= Integer.MIN_VALUE;
    return this.task.downloadFile(null, null, this);
  }

  public DownloadImageContinuation(MangaDownloadTask task, Continuation<? super DownloadImageContinuation> completion) {
    super((Continuation) completion);
    this.task = task;
  }
}
