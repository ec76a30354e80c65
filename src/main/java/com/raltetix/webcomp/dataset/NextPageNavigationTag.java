package com.raltetix.webcomp.dataset;

/**
 * Displays a "next page" link on a DataSet.  This tag should be nested in a DataSet tag.
 *
 */
public abstract class NextPageNavigationTag
{
	private static final long serialVersionUID = -3058631904657016834L;
	
	public static class NextPageNavigationTag_12 
		extends DatasetNavigationTag.DatasetNavigationTag_12
	{
		private static final long serialVersionUID = 8826281616514172859L;

		@Override
		protected int calculatePageNumber()
		{
            return dataset_.getCurrentPage() + 1;
		}
	}

	public static class NextPageNavigationTag_20
	extends DatasetNavigationTag.DatasetNavigationTag_20
	{
		private static final long serialVersionUID = 801546512284297372L;

		@Override
		protected int calculatePageNumber()
		{
            return dataset_.getCurrentPage() + 1;
		}
	}
}
