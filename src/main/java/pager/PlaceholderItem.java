package pager;

/**
 * Has no fields or methods; instances carry only their type.
 */
public class PlaceholderItem {
}
