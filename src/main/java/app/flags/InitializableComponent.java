package app.flags;

// Base class for components that must be initialized exactly once before use.
public abstract class InitializableComponent extends ComponentBase
{
    public boolean initialized;

    public InitializableComponent(AppContext appcontext)
    {
        super(appcontext);
        ((AppContext)context).componentCount = ((AppContext)context).componentCount + 1;
    }

    // Returns true when the subclass finished initialization itself and no further bookkeeping is needed.
    public abstract boolean doInitialize();

    public final void checkInitialized()
    {
        if(!initialized)
        {
            throw new IllegalStateException("Not initialized");
        } else
        {
            return;
        }
    }

    /**
     * Throws on a second call, so each component may be initialized at most once.
     */
    public final void initialize()
    {
        if(initialized)
        {
            throw new IllegalStateException("Can't initialize twice");
        }
        // Bookkeeping runs only when doInitialize returns false; returning true leaves the count
        // and the initialized flag untouched.
        if(!doInitialize())
        {
            ((AppContext)context).initializedCount.incrementAndGet();
            initialized = true;
        }
    }
}
