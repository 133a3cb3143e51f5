/*
 * Runs construct on a background thread and stores its result or exception in this FutureResult,
 * then queues finished on the Swing event thread, where get can read the outcome. start launches
 * the thread and interrupt records a cancellation. clear resets both the result and the thread, so
 * the worker can be started again.
 */
package telvabex.common;

import EDU.oswego.cs.dl.util.concurrent.Callable;
import EDU.oswego.cs.dl.util.concurrent.FutureResult;
import EDU.oswego.cs.dl.util.concurrent.TimedCallable;

import javax.swing.SwingUtilities;

public abstract class SwingWorker extends FutureResult implements Runnable
{
   protected Thread thread;

   protected abstract Object construct() throws Exception;
   
   protected void finished()
   {}
   
   /**
    * Zero means no time limit; a subclass returns milliseconds to bound construct.
    */
   public long getTimeout()
   {
      return 0l;
   }
   
   public void run() 
   { 
      try 
      { 
         Callable task = new Callable()
         {
            public Object call() throws Exception
            {
               return construct();
            }
         };
         
         Runnable doFinished = new Runnable() 
         {
            public void run() 
            { 
               finished();
            } 
         }; 
         
         long msecs = getTimeout();
         // TimedCallable wraps the task with a limit of msecs milliseconds.
         if ( msecs != 0 )
            task = new TimedCallable( task, msecs );

         // setter wraps the task so that its return value or thrown exception is stored in this
         // result before finished is queued.
         setter( task ).run(); 
         
         // Queued only after the result is set, so a call to get inside finished does not wait.
         SwingUtilities.invokeLater( doFinished ); 
      } 
      catch ( Throwable e ) 
      { 
         throw rethrow( e ); 
      } 
   }
   
   public synchronized void start() 
   { 
      if ( thread == null ) 
         thread = new Thread( this ); 
      // A second start without clear reuses the same Thread, and Thread.start rejects that with
      // IllegalThreadStateException.
      thread.start(); 
   }
   
   public synchronized void interrupt() 
   { 
      if ( thread != null ) 
      { 
         // allows task to encounter InterruptedException 
         try { thread.interrupt(); } catch( Exception ignored ) { }
      } 
      // Set even when no thread was ever started, so readers of the result see the cancellation.
      setException( new InterruptedException() ); 
   } 
   
   public synchronized void clear() 
   { 
      super.clear(); 
      thread = null; 
   }

   // rethrows any throwable unchanged without declaring it
   private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
   {
      // The unchecked cast to a type parameter lets a checked exception pass without a throws
      // clause; the return type lets callers write throw rethrow(e).
      throw (T) thrown;
   }
}
