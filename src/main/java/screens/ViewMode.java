/*
 * Declaration order fixes the ordinals: LIST_MODE is 0 and GRID_MODE is 1.
 */
package screens;

/**
 * How the open sessions are laid out: as a list or as a grid. The ordinal is stored in the
 * preferences, so the order of the constants must stay.
 */
public enum ViewMode {
    LIST_MODE,
    GRID_MODE
}
