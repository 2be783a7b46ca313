package ZaldaBex;

import java.util.Arrays;

public class MedianFunction implements Aggregator {
	// A = median(5, 6, 4, 5)
	@Override
	public String computeMedian (String[] items, String[] VC) throws EngineException {
		double median = 0;
		double[] values = new double[items.length];

		// Text that cannot be parsed counts as 0.
		for (int i = 0; ((items != null) && (i < items.length)); i++) {
			values[i] = StringUtil.toDouble (items[i], 0.0);
		}

		// Odd count takes the middle value, even count the mean of the two middle ones, no items 0.
		// Example: 5, 6, 4, 5 sorts to 4, 5, 5, 6, giving (5 + 5) / 2 = 5.
		Arrays.sort (values);

		if ( (values.length % 2) == 1) {
			median = values[ (values.length - 1) / 2];
		} else if (values.length > 0) {
			int idx = (values.length / 2);
			median = (values[idx - 1] + values[idx]) / 2;
		}

		return StringUtil.format (median);
	}
}
