// Stand-in for MXMediaPicker (tech.mingxi:mediapicker, JitPack, not served here): the picker settings.
package tech.mingxi.mediapicker.models;

public class PickerConfig {
    private boolean multiSelect;
    private int maxCount = Integer.MAX_VALUE;

    public void setFileType(int fileType) {
    }

    public void setAllowCamera(boolean allow) {
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public int getMultiSelectMaxCount() {
        return maxCount;
    }

    public void setMultiSelectMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
