/*
 * Stores notices in the Vo_listnotice table of the database that NoticeDbHelper creates. The
 * constructor opens that database for writing once, and it stays open until close(). Reads turn
 * each row into a NoticeVo, highest orderid first. Writes find rows by orderid, and most of them
 * swallow exceptions, so a failed call does nothing.
 */
package com.dornenex.pai.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornenex.pai.result.NoticeVo;

import java.util.ArrayList;
import java.util.List;

public class NoticeDao {
	private NoticeDbHelper helper;
	private SQLiteDatabase db;
	public NoticeDao(Context context)
	{
		helper =new NoticeDbHelper(context);
		db=helper.getWritableDatabase();
	}


	/**
	 * Rows come in queryAll order (orderid descending). If any exception occurs, the rows read so
	 * far are returned instead of an error.
	 */
	public List getAll(){
		List list=new ArrayList();
		try{
			Cursor cursor=queryAll();
			while(cursor.moveToNext())
			{
				NoticeVo vo=new NoticeVo();
				vo.id = cursor.getInt(cursor.getColumnIndex("_id"));
				vo.isRead = cursor.getString(cursor.getColumnIndex("isread"));
				vo.orderId = cursor.getInt(cursor.getColumnIndex("orderid"));
				vo.createTime = cursor.getString(cursor.getColumnIndex("time"));
				vo.title = cursor.getString(cursor.getColumnIndex("titile"));
				vo.type = cursor.getString(cursor.getColumnIndex("type"));
				vo.level = cursor.getString(cursor.getColumnIndex("level"));

				list.add(vo);
			}
			cursor.close();
			return list;
		}catch(Exception ex)
		{
			return list;
		}
	}

	public void updateNotice(NoticeVo vo){
		try{
		ContentValues values=new ContentValues();
		values.put("isread", vo.isRead);
		// Every row with this orderid gets the new isread value, not just one row.
		db.update("Vo_listnotice", values, "orderid = ?", new String[]{vo.orderId+""});
		}catch (Exception ex){}
	}

	public void deleteFromOrderId(String orderId)
	{try{
		// Removes each row whose orderid is at or above the given value, not only the matching
		// row.
		db.delete("Vo_listnotice", "orderid >= ?",new String[]{ orderId });
	}catch (Exception ex){}
	}

	public void updateReadState(String orderId,String isread){
		try{
			ContentValues values=new ContentValues();
			values.put("isread", isread);
			db.update("Vo_listnotice", values, "orderid = ?", new String[]{orderId});
		}catch (Exception ex){}
	}


	public void insertAll(List list){
		// If any exception occurs, setTransactionSuccessful is skipped, so endTransaction rolls
		// back the whole batch, including its deletes.
		db.beginTransaction();
		try{
			for(Object ob:list)
			{
				NoticeVo vo=(NoticeVo)ob;
				// Overlapping notice replies bring the same notice again: it replaces the stored one.
				db.delete("Vo_listnotice", "orderid = ?", new String[]{ vo.orderId + "" });
				// Values are matched by position. The null lets _id autoincrement, and the rest
				// must follow the column order in NoticeDbHelper.onCreate.
				db.execSQL("INSERT INTO Vo_listnotice VALUES(null,?,?,?,?,?,?)",new Object[] { 
								 vo.orderId,vo.title,vo.createTime,vo.isRead,vo.type,vo.level});
			}
			db.setTransactionSuccessful();
		}catch(Exception e)
		{

		}finally{
			db.endTransaction();
		}
	}

	public void close(){
		db.close();
	}


	public Cursor queryAll(){

		Cursor cursor=db.rawQuery("SELECT * FROM Vo_listnotice order by orderid desc", null);
		return cursor;
	}

	public void deleteAll(List list){
		try{
			for(Object ob:list)
			{
				NoticeVo vo=(NoticeVo)ob;
				db.delete("Vo_listnotice", "orderid = ?",new String[]{ vo.orderId +"" });
			}
		}catch(Exception e)
		{}

	}
}
