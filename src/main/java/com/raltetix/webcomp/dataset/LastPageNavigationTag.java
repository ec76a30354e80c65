/*
 * Makes the navigation link point at the dataset's page count, for both the JSP 1.2 and 2.0
 * variants of the shared navigation tag base.
 */
package com.raltetix.webcomp.dataset;

/**
 * Displays a link to the last page of the nearest enclosing DataSetTag.
 *
 */
public abstract class LastPageNavigationTag
{
	private static final long serialVersionUID = -3627757660798819316L;

	public static class LastPageNavigationTag_12 
		extends DatasetNavigationTag.DatasetNavigationTag_12
	{
		private static final long serialVersionUID = -5646031709717915781L;

		@Override
		protected int calculatePageNumber()
		{
            // For a PageCachedDataSet with 45 rows at 10 per page this is ceil(4.5) = 5, so the
            // link targets page 5.
            return dataset_.getAvailablePages();
		}
	}

	public static class LastPageNavigationTag_20 
	extends DatasetNavigationTag.DatasetNavigationTag_20
	{
		private static final long serialVersionUID = 7243203877531793679L;

		@Override
		protected int calculatePageNumber()
		{
            return dataset_.getAvailablePages();
		}
	}
}
