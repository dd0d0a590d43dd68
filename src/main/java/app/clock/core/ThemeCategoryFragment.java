/*
 * Builds an ItemAdapter only when dataList is set, and resets currentPage to 0 each time.
 */
package app.clock.core;

/**
 * The Icons tab (postId 102): the same list job as the Themes tab, one item a row.
 */
public class ThemeCategoryFragment extends AppThemeFragment {

	@Override
	protected void initAdapter() {
		if (dataList != null) {
			this.currentPage = 0;
			adapter = new ItemAdapter(activity, dataList);
		}
	}
}
