/*
 * Keeps the state of a suspended UserRoute.loadIgnoredUsers call. invokeSuspend stores the value
 * it resumes with, flags label, and re-enters loadIgnoredUsers with this object as the last
 * argument.
 */
package app.client.routes2;

import jb.d_2;

import coroutines.c_2;
import coroutines.e_2;

@e_2(
   c = "ru.zenvavo.client.source.routes.profile.UserRoute",
   f = "UserRoute.kt",
   l = {390},
   m = "loadIgnoredUsers"
)
public final class LoadIgnoredUsersContinuation extends c_2 {

   public int I$0;
   public int label;
   public Object result;
   public final UserRoute repository;

   public LoadIgnoredUsersContinuation(UserRoute repository, d_2<? super LoadIgnoredUsersContinuation> completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // the sign bit tells the suspend function that it is being resumed
      this.label = label | Integer.MIN_VALUE;
      // The other arguments are fixed zeros and nulls, so this object is the only non-constant
      // value passed in.
      return this.repository.loadIgnoredUsers(0, 0L, null, null, this);
   }
}
