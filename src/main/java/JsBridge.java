/*
 * Thin static helpers that let an applet reach the JavaScript window of its hosting page through
 * netscape.javascript.JSObject. Each one fetches the window for the applet, then either evaluates
 * a script string or calls a named window function. Where a function is called, the helper returns
 * the function's result.
 */
import java.applet.Applet;

import netscape.javascript.JSObject;

public class JsBridge {
   /**
    * The args array is passed through unchanged as the function's arguments, and its return value
    * comes back as a Java Object.
    */
   public static Object callWindowFunction(Applet applet, String method, Object[] args) throws Throwable {
      JSObject window = JSObject.getWindow(applet);
      return window.call(method, args);
   }

   /**
    * Runtime failures from the bridge are passed to SpriteArchive.wrapError with a method tag and
    * rethrown.
    */
   public static void evalScriptTagged(Applet applet, String script, int tag) throws Throwable {
      try {
         JSObject window = JSObject.getWindow(applet);
         window.eval(script);
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "eg.f(" + ')');
      }
   }

   public static Object callWindowNoArgs(Applet applet, String method, short tag) throws Throwable {
      try {
         JSObject window = JSObject.getWindow(applet);
         // A null array is passed as the arguments of a call made with none.
         return window.call(method, (Object[])null);
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "eg.u(" + ')');
      }
   }

   /**
    * Construction always throws Error, which the RuntimeException handler does not catch, so no
    * instance can be created.
    */
   JsBridge() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "eg.<init>(" + ')');
      }
   }

   public static void evalScript(Applet applet, String code) throws Throwable {
      JSObject window = JSObject.getWindow(applet);
      window.eval(code);
   }

   public static void evalWindowScript(Applet applet, String script) throws Throwable {
      JSObject window = JSObject.getWindow(applet);
      window.eval(script);
   }

   public static Object callWindowWithArgs(Applet applet, String method, Object[] args) throws Throwable {
      JSObject window = JSObject.getWindow(applet);
      return window.call(method, args);
   }

   public static Object callWindowPlain(Applet applet, String method, Object[] args) throws Throwable {
      JSObject window = JSObject.getWindow(applet);
      return window.call(method, args);
   }

   public static Object callWindowSimple(Applet applet, String method) throws Throwable {
      JSObject window = JSObject.getWindow(applet);
      return window.call(method, (Object[])null);
   }

   /**
    * Same call as callWindowWithArgs, except that runtime failures are wrapped through
    * SpriteArchive.wrapError.
    */
   public static Object callWindowChecked(Applet applet, String method, Object[] args, int flags) throws Throwable {
      try {
         JSObject window = JSObject.getWindow(applet);
         return window.call(method, args);
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "eg.x(" + ')');
      }
   }
}
