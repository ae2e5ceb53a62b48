package app.di;

/**
 * Maps each StartScreen ordinal to a dense switch case number, REGISTER to 1 and MAIN to 2.
 */
public abstract class LaunchTargetMappings
{
    public static final int[] $EnumSwitchMapping$0;

    static
    {
        int[] mapping = new int[StartScreen.values().length];
        // A missing enum constant is skipped, so its slot stays 0 and falls to the switch default.
        try
        {
            mapping[StartScreen.REGISTER.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            mapping[StartScreen.MAIN.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
