/*
 * Declares a single no-argument stopThread callback for implementers to provide.
 */
package bam.iterfaces;

public interface getrunnableThread {
	public void stopThread();
}
