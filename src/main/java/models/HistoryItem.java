/*
 * One class serves two uses. A list entry sets only text and translation, while a sort option sets
 * text as its label plus sortOrder and isDown. The fields of the other use stay null or false.
 */
package models;

/**
 * An entry of a list (a text and its translation), or a sort option (a label, its order and direction).
 */
public class HistoryItem {
    /**
     * Each constant maps to one ORDER BY clause in HistoryRepository.getItems.
     */
    public enum SortOrder { NameDown, NameUp, DateDown, DateUp }

    private String text;
    private String translation;
    private SortOrder sortOrder;
    private boolean isDown;

    public HistoryItem(String text, String translation) {
        this.text = text;
        this.translation = translation;
    }

    public HistoryItem(String label, SortOrder sortOrder, boolean isDown) {
        this.text = label;
        this.sortOrder = sortOrder;
        this.isDown = isDown;
    }

    public String getText() {
        return text;
    }

    public String getTranslation() {
        return translation;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public boolean isDown() {
        return isDown;
    }
}
