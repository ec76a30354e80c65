/*
 * Navigation link to the first page in both tag forms, so it is disabled when the dataset is
 * already on page 1 or has no pages.
 */
package com.raltetix.webcomp.dataset;

public abstract class FirstPageNavigationTag {
	public static class FirstPageNavigationTag_12 extends DatasetNavigationTag.DatasetNavigationTag_12{
		private static final long serialVersionUID = 2159277715328944345L;
		@Override
		protected int calculatePageNumber() {
			// A fixed target: enabled whenever the dataset is past page 1.
			return 1;
		}
	}
	public static class FirstPageNavigationTag_20 extends DatasetNavigationTag.DatasetNavigationTag_20{
		private static final long serialVersionUID = -1677662826540102191L;
		@Override
		protected int calculatePageNumber() {
			return 1;
		}
	}
}
