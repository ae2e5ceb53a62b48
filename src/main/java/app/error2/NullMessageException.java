package app.error2;

public final class NullMessageException extends Throwable {
   // Always reports no message, whatever was passed to the constructor.
   @Override
   public final String getMessage() {
      return null;
   }

   /**
    * The message still reaches the superclass, even though getMessage never returns it.
    */
   public NullMessageException(String message) {
      super(message);
   }
}
