/*
 * Maps a post id to the ThemeListFragment subclass that shows it: 101 gives AppThemeFragment and
 * 102 gives ThemeCategoryFragment. Any other id throws IllegalArgumentException.
 */
package app.clock.core;

public class FragmentFactory {
    private static final String TAG = FragmentFactory.class.getSimpleName();
    public static ThemeListFragment createFragment(int postId) {
        ThemeListFragment fragment;

        switch (postId) {// 判断从哪里创建fragment
            case 101:
                // createInstance returns null if reflection fails, and that null is passed back
                // unchanged.
                fragment = ThemeListFragment.createInstance(AppThemeFragment.class, postId);
                break;

            case 102:
                fragment = ThemeListFragment.createInstance(ThemeCategoryFragment.class, postId);
                break;
            default:
                throw new IllegalArgumentException("wrong postid:" + postId);
        }

        return fragment;
    }
}
