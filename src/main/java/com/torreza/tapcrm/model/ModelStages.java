/*
 * Tracks a record's stages: every stage, the stages already passed, and the current stage. Each
 * stage is a Stage with a name and an id. Stage is an inner class bound to its ModelStages, so new
 * stages are made through getStageInstance on an existing instance.
 */
package com.torreza.tapcrm.model;

import java.util.ArrayList;

public class ModelStages {

    private ArrayList<Stage> allStages = new ArrayList<>();
    private ArrayList<Stage> historyStages = new ArrayList<>();
    private Stage currentStage = new Stage();

    public ArrayList<Stage> getAllStages() {
        return allStages;
    }

    public void setAllStages(ArrayList<Stage> allStages) {
        this.allStages = allStages;
    }

    public ArrayList<Stage> getHistoryStages() {
        return historyStages;
    }

    public void setHistoryStages(ArrayList<Stage> historyStages) {
        this.historyStages = historyStages;
    }

    public Stage getCurrentStage() {
        return currentStage;
    }

    public void setCurrentStage(Stage currentStage) {
        this.currentStage = currentStage;
    }

    /**
     * Stage is a non-static inner class, so it can be created only against an enclosing
     * ModelStages. This method does that on the current instance for callers outside the class.
     */
    public Stage getStageInstance() {
        return new Stage();
    }

    /**
     * Each Stage holds an implicit reference to the ModelStages that created it; name and id start
     * as "" rather than null.
     */
    public class Stage {
        String name = "";
        String id = "";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


}
