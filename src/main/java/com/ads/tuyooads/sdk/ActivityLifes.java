/*
 * Lazily created singleton that holds one list per activity step of the objects registered for it.
 * regist files an object into every list whose ActivityLife interface it implements. The getters
 * hand back those same lists, for callers to walk in registration order when the step occurs.
 */
package com.ads.tuyooads.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The objects registered for each activity step, in registration order.
 */
public class ActivityLifes {
    private static ActivityLifes instance = null;

    private List<ActivityLife.onStart> starts = new ArrayList<>();
    private List<ActivityLife.onResume> resumes = new ArrayList<>();
    private List<ActivityLife.onPause> pauses = new ArrayList<>();
    private List<ActivityLife.onStop> stops = new ArrayList<>();
    private List<ActivityLife.onDestory> destorys = new ArrayList<>();

    /**
     * The instance is built on the first call rather than at class load, and is kept for every
     * later call.
     */
    public static ActivityLifes get() {
        if (instance == null) {
            instance = new ActivityLifes();
        }
        return instance;
    }

    private ActivityLifes() {
    }

    /**
     * Files the object under each ActivityLife interface it implements.
     */
    public void regist(Object life) {
        // These are separate ifs, not else-ifs, so an object that implements onStart and onPause
        // lands in both lists. Registering the same object twice adds it twice.
        if (life instanceof ActivityLife.onStart) {
            starts.add((ActivityLife.onStart) life);
        }
        if (life instanceof ActivityLife.onResume) {
            resumes.add((ActivityLife.onResume) life);
        }
        if (life instanceof ActivityLife.onPause) {
            pauses.add((ActivityLife.onPause) life);
        }
        if (life instanceof ActivityLife.onStop) {
            stops.add((ActivityLife.onStop) life);
        }
        if (life instanceof ActivityLife.onDestory) {
            destorys.add((ActivityLife.onDestory) life);
        }
    }

    /**
     * Each getter returns the stored list itself rather than a copy, so anything a caller adds or
     * removes changes what later walks see.
     */
    public List<ActivityLife.onStart> getStart() {
        return starts;
    }

    public List<ActivityLife.onResume> getResume() {
        return resumes;
    }

    public List<ActivityLife.onPause> getPause() {
        return pauses;
    }

    public List<ActivityLife.onStop> getStop() {
        return stops;
    }

    public List<ActivityLife.onDestory> getDestory() {
        return destorys;
    }
}
