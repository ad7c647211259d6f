/*
 * Runs several tasks as one queue entry.
 */
package app.map.overlay2;

import java.util.ArrayList;

/**
 * <p><b>Description:</b> a task executing a list of tasks<br>
 */
public class MapTaskGroup extends MapTask2 {

    public ArrayList<MapTask2> tasks;


    public MapTaskGroup(ArrayList<MapTask2> tasks){
        this.tasks=tasks;

    }

    @Override
    public boolean execute(RenderQueue.TaskListener listener) {
        if(tasks.isEmpty()) return  true;
        for(MapTask2 task:tasks){
            task.execute(listener);
        }
        return true;
    }
}
