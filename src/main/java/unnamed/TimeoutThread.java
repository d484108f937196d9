/*
 * Watchdog thread that repeatedly takes the next expired ScheduledTimeout while holding the class
 * lock. It then calls timedOut on that timeout outside the lock, so callbacks run without the lock
 * held.
 */
package unnamed;

public final class TimeoutThread extends Thread {
   public TimeoutThread(String name) {
      super(name);
   }

   @Override
   public final void run() {
      // Interruptions are swallowed and the wait resumes, so only getting the head back ends the
      // thread.
      while(true) {
         try {
            while(true) {
               ScheduledTimeout timeout;
               synchronized(ScheduledTimeout.class) {
                  timeout = ScheduledTimeout.awaitTimeout();
                  // A null result loops straight back to wait again.
                  if (timeout == null) {
                     continue;
                  }

                  // Getting the head back ends this watchdog thread.
                  if (timeout == ScheduledTimeout.head) {
                     ScheduledTimeout.head = null;
                     return;
                  }
               }

               timeout.timedOut();
            }
         } catch (InterruptedException ignored) {
         }
      }
   }
}
