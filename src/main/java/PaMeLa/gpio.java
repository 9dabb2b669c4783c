package PaMeLa;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * File output.
 */
public class gpio {

	/**
	 * Writes points to file, one row a line with its values comma-separated (the form the
	 * barriers files use). A write error is reported on stdout, as the model's save buttons do.
	 */
	public static void savePointCloud(double[][] points, String file) {
		// false overwrites an existing file. Only opening the file can throw here, since
		// PrintWriter reports no IOException on write.
		try (PrintWriter w = new PrintWriter(new BufferedWriter(new FileWriter(file, false)))) {
			for (double[] row : points) {
				StringBuilder sb = new StringBuilder();
				for (int j = 0; j < row.length; j++) {
					if (j > 0) sb.append(',');
					// append(double) writes Double.toString's form, e.g. 1.0E-5 for small values.
					sb.append(row[j]);
				}
				w.println(sb);
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}
}
