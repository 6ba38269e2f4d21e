/*
 * Declares a single callback, onAdapterNotify, that takes a boxed Boolean flag.
 */
package bam.iterfaces;

public interface setAdapter {
	
	public void onAdapterNotify(Boolean b);
}
