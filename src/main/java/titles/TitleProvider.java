package titles;

/**
 * A screen that names itself: the action bar shows the string resource it returns; 0 means no
 * title of its own, so the current one stays. The drawer knows the same screens as TitledScreen.
 */
public interface TitleProvider extends navcontracts.TitledScreen {
}
