/*
 * Marks a first run on the shared Display2 when the device lists no record stores. The version
 * argument is not read.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * 启动时的准备工作，在第一个界面之前由 GameMidlet 调用。
 */
public final class Startup {

	/** 没有任何存档（记录库）时是首次启动。 */
	public static void init(int version) {
		String[] stores = RecordStore.listRecordStores();
		Display2.getInstance().setFirstRun(stores == null || stores.length == 0);
	}
}
