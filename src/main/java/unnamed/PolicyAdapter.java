/*
 * PolicyBase subclass that stores the Copyable policy passed to its constructor.
 */
package unnamed;

public final class PolicyAdapter extends PolicyBase
{
    private Copyable policy = null;

    public PolicyAdapter(Copyable policy)
    {
        this.policy = policy;
    }
}
