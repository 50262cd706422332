/*
 * A process-wide static registry of DataChangeObservers. subscribe adds an observer only if no
 * equal one is already present, so each appears once. Both changes lock on the list itself.
 * getSubList hands out that same live list, which is also the lock object.
 */
package im.helmsman.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataChangeSubscribe {

    private static List<DataManager.DataChangeObserver> subList=new ArrayList<>();


    public static void subscribe(DataManager.DataChangeObserver observer){
        synchronized (subList){
            if (subList.contains(observer))
                return;
            subList.add(observer);
            // Logs the new count at error level after each add.
            Log.e("subscribe",""+subList.size());
        }
    }

    public static void unSubscrible(DataManager.DataChangeObserver observer){
        synchronized (subList){
            if (!subList.contains(observer))
                return;
            // The loop removes every entry equal to the observer, although subscribe never stores
            // duplicates.
            Iterator<DataManager.DataChangeObserver> iterator = subList.iterator();
            while (iterator.hasNext()){
                DataManager.DataChangeObserver observer1 = iterator.next();
                if (observer1.equals(observer)){
                    iterator.remove();
                }
            }
            Log.e("unsubscribe",""+subList.size());
        }
    }

    protected static List<DataManager.DataChangeObserver> getSubList(){
        return subList;
    }

}
