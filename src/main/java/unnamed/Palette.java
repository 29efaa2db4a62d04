/*
 * Exposes nine colours from the Display2 palette, indices 0 to 8, as named constants.
 */
package unnamed;

interface Palette {
	/**
	 * These are not compile-time constants, so the palette is read when the interface is first
	 * initialised and must hold at least nine entries.
	 */
	public static final int colorIndex0 = Display2.getInstance().getPalette()[0];
	public static final int colorIndex1 = Display2.getInstance().getPalette()[1];
	public static final int colorIndex2 = Display2.getInstance().getPalette()[2];
	public static final int colorIndex3 = Display2.getInstance().getPalette()[3];
	public static final int colorIndex4 = Display2.getInstance().getPalette()[4];
	public static final int colorIndex5 = Display2.getInstance().getPalette()[5];
	public static final int colorIndex6 = Display2.getInstance().getPalette()[6];
	public static final int colorIndex7 = Display2.getInstance().getPalette()[7];
	public static final int colorIndex8 = Display2.getInstance().getPalette()[8];
}
