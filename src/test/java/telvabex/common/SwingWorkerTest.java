/*
 * Tests SwingWorker through a subclass whose construct runs a given Callable and whose finished
 * counts down a latch, but only on the event thread. Each test starts a worker and reads its
 * result or failure through get. The tests expect construct to run off the calling thread,
 * finished to run on the event thread, and a failure, a timeout or an interrupt to reach get
 * inside an InvocationTargetException.
 */
package telvabex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import EDU.oswego.cs.dl.util.concurrent.TimeoutException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class SwingWorkerTest
{
   static class Worker extends SwingWorker
   {
      Callable<Object> body;
      /**
       * Returned by getTimeout: 0 for the workers with no time limit and 100 ms for the worker
       * that must time out.
       */
      long timeout;
      /**
       * Counted down when construct begins, so a test interrupts the worker only after its body is
       * running.
       */
      CountDownLatch started = new CountDownLatch( 1 );
      CountDownLatch finishedOnEdt = new CountDownLatch( 1 );

      Worker( long timeout, Callable<Object> body )
      {
         this.timeout = timeout;
         this.body = body;
      }

      protected Object construct() throws Exception
      {
         started.countDown();
         return body.call();
      }

      protected void finished()
      {
         if ( SwingUtilities.isEventDispatchThread() )
            finishedOnEdt.countDown();
      }

      public long getTimeout()
      {
         return timeout;
      }
   }

   static void assertFinished( Worker worker ) throws Exception
   {
      assertTrue( "finished on the event thread", worker.finishedOnEdt.await( 5, TimeUnit.SECONDS ) );
   }

   @Test
   public void startRunsConstructOnItsOwnThreadAndClearLetsItStartAgain() throws Exception
   {
      // The body returns the thread it runs on, so the result shows where construct ran.
      Worker worker = new Worker( 0, Thread::currentThread );
      worker.start();
      Thread first = (Thread) worker.get();
      assertNotSame( Thread.currentThread(), first );
      assertFinished( worker );

      worker.clear();
      // A latch counts down only once, so a new one is needed to see the second run finish.
      worker.finishedOnEdt = new CountDownLatch( 1 );
      worker.start();
      // After clear, start is expected to run construct on a new thread.
      assertNotSame( first, worker.get() );
      assertFinished( worker );
   }

   static void assertFails( Worker worker, Class<?> cause ) throws Exception
   {
      try
      {
         worker.get();
         fail( "get returned" );
      }
      catch ( InvocationTargetException e )
      {
         assertEquals( cause, e.getCause().getClass() );
      }
      assertFinished( worker );
   }

   @Test
   public void failureTimeoutAndInterruptReachGet() throws Exception
   {
      Worker failing = new Worker( 0, () ->
      {
         throw new IOException( "no" );
      } );
      failing.start();
      assertFails( failing, IOException.class );

      // Swallows the interrupt, so only the worker itself can report it.
      Callable<Object> slow = () ->
      {
         try
         {
            Thread.sleep( 30000 );
         }
         catch ( InterruptedException ignored )
         {
         }
         return "late";
      };
      Worker timed = new Worker( 100, slow );
      long begin = System.currentTimeMillis();
      timed.start();
      assertFails( timed, TimeoutException.class );
      // The 100 ms timeout must end get long before the 30 s sleep ends.
      assertTrue( System.currentTimeMillis() - begin < 10000 );

      Worker interrupted = new Worker( 0, slow );
      interrupted.start();
      // Waiting here makes the interrupt reach a body that is already running.
      assertTrue( interrupted.started.await( 5, TimeUnit.SECONDS ) );
      interrupted.interrupt();
      assertFails( interrupted, InterruptedException.class );
   }
}
