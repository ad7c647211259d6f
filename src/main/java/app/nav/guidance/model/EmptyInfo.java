/*
 * Carries no data; NavStatus holds an instance in its extra slot.
 */
package app.nav.guidance.model;

public class EmptyInfo{

    public EmptyInfo(){
    }

}
