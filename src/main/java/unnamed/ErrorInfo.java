package unnamed;

/**
 * A load error as the SDK's client sees it: its code and description.
 */
public abstract class ErrorInfo {
    public abstract int getErrorCode();

    public abstract CharSequence getDescription();
}
