/*
 * Keeps a six-entry high-score table for each of three levels in memory and mirrors it in one RMS
 * record store. The store holds six records in a fixed order: for level L, record 2L+1 holds the
 * six scores as 4-byte ints and record 2L+2 holds the six names as writeUTF strings. getInstance
 * builds the single instance on its first call, either loading those records or, for an empty
 * store, writing the defaults. addScore inserts into the descending list and rewrites that level's
 * two records. The store is opened for each load or update and closed afterwards.
 */
package com.valroto.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import unnamed.Display2;

/**
 * ScoreStore - 游戏排行榜数据的持久化存储类，负责高分记录的读取与保存。
 *
 * 本类封装了J2ME RMS(Record Management System)的读写操作，
 * 使用单例模式确保全局唯一的存储访问入口。
 * 数据按关卡索引组织，每关保存6条分数/名字记录。
 * 分数存储为int[]，玩家名字存储为String[]，二者以DataOutputStream序列方式写入RMS。
 */
public final class ScoreStore {

    /**
     * 单例实例
     */
    private static ScoreStore instance = null;

    /**
     * 每关的分数数组，6条记录
     */
    private int[][] scores = new int[][] {new int[6], new int[6], new int[6]};

    /**
     * 每关的玩家名字数组，6条记录
     */
    private String[][] names = new String[][] {
        {"", "", "", "", "", ""},
        {"", "", "", "", "", ""},
        {"", "", "", "", "", ""}
    };

    /**
     * RMS库名称
     */
    private String storeName = Display2.getInstance().getRmsName();

    /**
     * RecordStore实例，读写完成后需关闭
     */
    private RecordStore store = null;

    /**
     * 获取ScoreStore单例实例，首次调用时从RMS加载数据。
     *
     * @return ScoreStore单例实例
     */
    public static ScoreStore getInstance()
    {
        if(instance == null)
        {
            ScoreStore instance = new ScoreStore();
            // The static field is set before loading, so even if the load throws, the singleton
            // exists and keeps its defaults for every record not read.
            ScoreStore.instance = instance;
            instance.open();

            try
            {
                // A new store has no records, so the defaults (zero scores, empty names) are
                // written as records 1-6, in the same order the else branch reads them.
                if(instance.getStore().getNumRecords() == 0)
                {
                    instance.save(true);
                }
                else
                {
                    byte[] rs = instance.getStore().getRecord(1);
                    instance.scores[0] = decodeInts(rs);

                    rs = instance.getStore().getRecord(2);
                    instance.names[0] = instance.decodeNames(rs);

                    rs = instance.getStore().getRecord(3);
                    instance.scores[1] = decodeInts(rs);

                    rs = instance.getStore().getRecord(4);
                    instance.names[1] = instance.decodeNames(rs);

                    rs = instance.getStore().getRecord(5);
                    instance.scores[2] = decodeInts(rs);

                    rs = instance.getStore().getRecord(6);
                    instance.names[2] = instance.decodeNames(rs);
                }
            }
            catch(Exception e)
            {
            }
            finally
            {
                // Runs after both branches and after any swallowed exception; this is also what
                // closes the store on the save path, since save leaves it open.
                instance.close();
            }
        }

        return instance;
    }

    /**
     * 将字节数组解码为整数数组。
     *
     * @param data 整数字节数组
     * @return 整数数组
     */
    private static int[] decodeInts(byte[] data)
    {
        // Four bytes per int: the 24-byte score record gives six ints, and a trailing remainder of
        // fewer than four bytes is ignored.
        int[] results = new int[data.length / 4];
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);

        try
        {
            for(int i = 0; i < results.length; i++)
            {
                results[i] = dis.readInt();
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }

        return results;
    }

    /**
     * 将字节数组解码为名字数组。
     *
     * @param data 字节数组
     * @return 名字数组
     */
    private String[] decodeNames(byte[] data)
    {
        // Always reads as many strings as a level has entries (six), whatever the record's length;
        // if the data runs out, the remaining entries stay null.
        String[] results = new String[this.names[0].length];
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);

        try
        {
            for(int i = 0; i < results.length; i++)
            {
                results[i] = dis.readUTF();
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }

        return results;
    }

    /**
     * 将当前分数/名字数据作为新记录写入RMS。
     *
     * @param clear 未使用
     */
    private void save(boolean clear)
    {
        this.open();

        try
        {
            byte[] data = null;

            // addRecord appends, and the IDs a fresh store hands out (1 to 6, in this order) are
            // the record numbers getInstance and addScore use.
            data = encodeInts(this.scores[0]);
            store.addRecord(data, 0, data.length);
            data = encodeNames(this.names[0]);
            store.addRecord(data, 0, data.length);

            data = encodeInts(this.scores[1]);
            store.addRecord(data, 0, data.length);
            data = encodeNames(this.names[1]);
            store.addRecord(data, 0, data.length);

            data = encodeInts(this.scores[2]);
            store.addRecord(data, 0, data.length);
            data = encodeNames(this.names[2]);
            store.addRecord(data, 0, data.length);
        }
        catch (RecordStoreException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 将整数数组编码为字节数组。
     *
     * @param ints 整数数组
     * @return 字节数组
     */
    private static byte[] encodeInts(int[] ints)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        for(int i = 0; i < ints.length; i++)
        {
            try
            {
                // writeInt stores each score as 4 big-endian bytes, which decodeInts reads back.
                dos.writeInt(ints[i]);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return baos.toByteArray();
    }

    /**
     * 将名字数组编码为字节数组。
     *
     * @param strings 名字数组
     * @return 字节数组
     */
    private static byte[] encodeNames(String[] strings)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        for(int i = 0; i < strings.length; i++)
        {
            try
            {
                // writeUTF prefixes each string with a 2-byte length, so an empty name still takes
                // 2 bytes and the default names record is 12 bytes.
                dos.writeUTF(strings[i]);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return baos.toByteArray();
    }

    /**
     * 私有构造函数，初始化RMS库名称。
     */
    private ScoreStore()
    {
        this.storeName = Display2.getInstance().getRmsName();
    }

    /**
     * 打开RMS数据库。
     */
    private void open()
    {
        // Checked before anything else, so a missing or one-character name from Display2 throws
        // instead of opening a store.
        if (this.storeName == null || this.storeName.length() < 2)
            throw new IllegalArgumentException("Rms 库名未设置 或者 库名长度 <2");

        try
        {
            // Reuses a store that is already open; the second argument to openRecordStore creates
            // the store if it does not exist.
            if (this.store != null)
                return;
            this.store = RecordStore.openRecordStore(this.storeName, true);
        }
        catch (RecordStoreNotOpenException e)
        {
            e.printStackTrace();
        }
        catch (RecordStoreException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 关闭RMS数据库。
     */
    private void close()
    {
        if (this.store != null)
        {
            try
            {
                this.store.closeRecordStore();
            }
            catch (RecordStoreNotOpenException e)
            {
                e.printStackTrace();
            }
            catch (RecordStoreException e)
            {
                e.printStackTrace();
            }

            // Cleared even if closing failed, so the next open starts fresh.
            this.store = null;
        }
    }

    /**
     * 获取RecordStore实例，必要时自动打开。
     *
     * @return RecordStore实例
     */
    private RecordStore getStore()
    {
        // Lets getInstance read records without an explicit open.
        if (store == null) {
            open();
        }
        return store;
    }

    /**
     * 获取指定关卡的分数数组。
     *
     * @param level 关卡索引
     * @return 分数数组
     */
    public final int[] getScores(int level)
    {
        // Returns the internal array itself, not a copy, so callers see later updates and any
        // write they make changes the table.
        return this.scores[level];
    }

    /**
     * 获取指定关卡的玩家名字数组。
     *
     * @param level 关卡索引
     * @return 名字数组
     */
    public final String[] getNames(int level)
    {
        // Also the internal array, shared in the same way.
        return this.names[level];
    }

    /**
     * 向指定关卡添加新分数，按降序插入并持久化到RMS。
     * 排名逻辑: 循环向后移动比新分数小的记录，在空位插入新记录。
     *
     * @param level 关卡索引
     * @param name 玩家名字
     * @param addScore 分数值
     */
    public final void addScore(int level, String name, int addScore)
    {
        int i = 0;

        // 从后向前循环比较，插入时将较小的记录向后移动
        for(i = this.scores[level].length - 2; i >= 0; i--)
        {
            // The strict comparison keeps an existing equal score ahead of the new one.
            if(this.scores[level][i] < addScore)
            {
                this.scores[level][i + 1] = this.scores[level][i];
                this.names[level][i + 1] = this.names[level][i];
            }
            else
            {
                break;
            }
        }

        // i is the last index that was not shifted (or -1 if every entry was), so the new entry
        // goes just below it; a score no higher than index 4 simply replaces the last entry.
        this.scores[level][i + 1] = addScore;
        this.names[level][i + 1] = name;

        byte[] data = encodeInts(this.scores[level]);

        try
        {
            open();
            // Level L's scores live in record 2L+1 and its names in record 2L+2, matching the
            // order save wrote them; e.g. level 2 uses records 5 and 6.
            this.store.setRecord((level << 1) + 1, data, 0, data.length);

            data = encodeNames(this.names[level]);

            this.store.setRecord((level << 1) + 2, data, 0, data.length);
        }
        catch (RecordStoreException e)
        {
            e.printStackTrace();
        }

        close();
    }

}
