package com.torreza.tapcrm.cardreaderapi;

/**
 * A recognition task of the card-reader service, as its XML replies describe it.
 */
public class Task {

    public enum TaskStatus {
        Unknown, Submitted, Queued, InProgress, Completed, ProcessingFailed, Deleted, NotEnoughCredits
    }

    public String Id;
    public TaskStatus Status = TaskStatus.Unknown;
    public String DownloadUrl;

    public boolean isTaskActive() {
        return Status == TaskStatus.Queued || Status == TaskStatus.InProgress || Status == TaskStatus.Submitted;
    }
}
