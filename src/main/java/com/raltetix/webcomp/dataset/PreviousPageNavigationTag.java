/*
 * Makes the navigation link point one page before the dataset's current page, for both the JSP 1.2
 * and 2.0 navigation tag variants.
 */
package com.raltetix.webcomp.dataset;

/**
 * Displays a link to the previous page in a DataSet
 *
 */
public abstract class PreviousPageNavigationTag
{
	private static final long serialVersionUID = -7796080904939505781L;
	
	public static class PreviousPageNavigationTag_12 
		extends DatasetNavigationTag.DatasetNavigationTag_12
	{
		private static final long serialVersionUID = -2980239867864948791L;

		@Override
		protected int calculatePageNumber()
		{
            // No clamping happens here: current page 3 gives 2, and the lowest page gives the
            // number one below it.
            return dataset_.getCurrentPage() - 1;
		}
	}
	
	public static class PreviousPageNavigationTag_20
	extends DatasetNavigationTag.DatasetNavigationTag_20
	{
		private static final long serialVersionUID = 5498908635961924433L;

		@Override
		protected int calculatePageNumber()
		{
            return dataset_.getCurrentPage() - 1;
		}
	}
}
