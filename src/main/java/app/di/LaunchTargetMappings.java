package app.di;

/**
 * Maps each LaunchTarget ordinal to a dense switch case number, REGISTER to 1 and MAIN to 2.
 */
public abstract class LaunchTargetMappings
{
    public static final int[] $EnumSwitchMapping$0;

    static
    {
        int[] mapping = new int[LaunchTarget.values().length];
        // A missing enum constant is skipped, so its slot stays 0 and falls to the switch default.
        try
        {
            mapping[LaunchTarget.REGISTER.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            mapping[LaunchTarget.MAIN.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
