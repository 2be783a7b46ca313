package ZaldaBex;

import java.util.Arrays;

public class MedianFunction implements Aggregator {
	// A = median(5, 6, 4, 5)
	@Override
	public String computeMedian (String[] items, String[] VC) throws EngineException {
		double median = (double)0;
		double[] delMe = new double[items.length];

		// Text that cannot be parsed counts as 0.
		for (int i = 0; ((items != null) && (i < items.length)); i++) {
			delMe[i] = StringUtil.toDouble (items[i], 0.0);
		}

		// Odd count takes the middle value, even count the mean of the two middle ones, no items 0.
		// Example: 5, 6, 4, 5 sorts to 4, 5, 5, 6, giving (5 + 5) / 2 = 5.
		Arrays.sort (delMe);

		if ( (delMe.length % 2) == 1) {
			median = delMe[ (delMe.length - 1) / 2];
		} else if (delMe.length > 0) {
			int idx = (delMe.length / 2);
			median = (delMe[idx - 1] + delMe[idx]) / 2;
		}

		return StringUtil.format (median);
	}
}
