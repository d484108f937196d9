package unnamed;

import java.util.ArrayList;

/**
 * A node of a task graph. It starts (onReady) once its prerequisite links are satisfied (all of
 * them when requireAll, else any), then satisfies its dependent links: every matching one when
 * concurrent, else one at a time. state 1 means started; pending counts links it satisfied.
 */
public abstract class TaskOwnerNode {
    public ArrayList dependents;
    public ArrayList prerequisites;
    public boolean concurrent;
    public boolean requireAll;
    public int pending;
    public int state;

    public void addDependent(Link link) {
        if (dependents == null) {
            dependents = new ArrayList();
        }
        dependents.add(link);
    }

    public void addPrerequisite(Link link) {
        if (prerequisites == null) {
            prerequisites = new ArrayList();
        }
        prerequisites.add(link);
    }

    public abstract void onReady();
}
