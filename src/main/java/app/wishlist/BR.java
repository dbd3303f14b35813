package app.wishlist;

/**
 * Binding variable ids of the wish list layouts, as the data binding compiler numbers them
 * (_all is 0; see ViewStateFlags for loading and viewModel).
 */
public class BR {
    public static final int _all = 0;
    public static final int vm = 16;
}
