/*
 * Stand-in for fm.manager.DefinitionEntity of the fm video player library (not served): one
 * definition (clarity) of a video and its url.
 */
package fm.manager;

public class DefinitionEntity {
    public String clarity;
    public String clarityUrl;
}
