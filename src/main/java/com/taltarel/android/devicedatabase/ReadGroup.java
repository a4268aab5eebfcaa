package com.taltarel.android.devicedatabase;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Groups;

import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppVCardEntry;
import com.taltarel.android.appstate.AppState;
import com.calnetro.container.IIterator;
import com.calnetro.container.vCardContainerArrayListGeneric;
import com.calnetro.enums.ElementType;
import com.calnetro.helper.UIDHelper;
import com.calnetro.icloud.groupname.vCardiCloudGroupName;
import com.calnetro.interfaces.IvCardElement;
import com.calnetro.vCard;
import com.calnetro.vcardfn.vCardFN;
import com.calnetro.vcardkind.KindTypeEnum;
import com.calnetro.vcardkind.vCardKind;
import com.calnetro.vcardname.vCardName;
import com.calnetro.vcardnote.vCardNote;
import com.calnetro.vcardversion.vCardVersionEnum;

import java.util.ArrayList;

public class ReadGroup {

	public static vCardUIDGroupDeviceStorage ReadGroupV4WithUidWithoutChilds(
			Uri uri) {
		return ReadGroupV4WithUidWithoutChilds(uri, vCardVersionEnum.FourZero);
	}

	public static vCardUIDGroupDeviceStorage ReadGroupV3ForICloudWithUidWithoutChilds(
			Uri uri) {
		vCardUIDGroupDeviceStorage workerResult = ReadGroupV4WithUidWithoutChilds(
				uri, vCardVersionEnum.ThreeZero);

		// Skipped when the URI matched no row, since the storage then holds no vCard.
		if (workerResult.hasvCardElementBeenFound()) {
			IIterator iterator = workerResult.getvCard().GetIterator(
					ElementType.NameList);
			if (iterator.hasNext()) {
				vCardContainerArrayListGeneric<vCardName> list = (vCardContainerArrayListGeneric<vCardName>) iterator
						.next(vCardContainerArrayListGeneric.class);
				
				IvCardElement[] allelements = list.GetAllElements();
				// The list is rebuilt rather than edited in place: after the clear only the
				// rewrapped vCardName elements remain, so any other element types in it are
				// dropped.
				ArrayList<IvCardElement> copy = new ArrayList<IvCardElement>();
				for (IvCardElement element : allelements) {
					if (element instanceof vCardName)
					{
						vCardiCloudGroupName groupnameelement = new vCardiCloudGroupName((vCardName)element);
						copy.add(groupnameelement);
					}
				}
				list.clear();
				list.AddAllElements(copy);
			}
		}
		return workerResult;
	}

	private static vCardUIDGroupDeviceStorage ReadGroupV4WithUidWithoutChilds(
			Uri uri, vCardVersionEnum vcVersion) {
		vCardUIDGroupDeviceStorage storageObject = new vCardUIDGroupDeviceStorage();

		String[] projection = new String[] { Groups._ID, Groups.TITLE,
				Groups.NOTES, };

		ContentResolver cr = AppState.getInstance().getRunningState()
				.getApplicationContext().getContentResolver();
		// No selection is passed, so the URI itself must point at the group; only the first
		// returned row is read.
		Cursor cursor = cr.query(uri, projection, null, null,
				null);

		vCard workerReadOut = null;

		if (cursor.moveToFirst()) {
			long rowId = cursor.getLong(cursor.getColumnIndex(Groups._ID));
			String title = cursor.getString(cursor.getColumnIndex(Groups.TITLE));
			String noteText = cursor.getString(cursor
					.getColumnIndex(Groups.NOTES));

			workerReadOut = DBDeviceAccessLayer.GetvCardWithVersion(vcVersion);

			vCardContainerArrayListGeneric<vCardFN> fullnamelist = new vCardContainerArrayListGeneric<vCardFN>(
					ElementType.FullNameList, vCardFN.class);
			vCardFN fullname = new vCardFN();
			fullname.setFullname(title);
			fullnamelist.AddElement(fullname);
			workerReadOut.AddElement(fullnamelist);

			vCardContainerArrayListGeneric<vCardName> nameList = new vCardContainerArrayListGeneric<vCardName>(
					ElementType.NameList, vCardName.class);
			vCardName name = new vCardName();
			name.setLastName(title);
			nameList.AddElement(name);
			workerReadOut.AddElement(nameList);

			// A NOTE is added only for a non-null column; an empty string still produces a note.
			if (noteText != null) {
				vCardContainerArrayListGeneric<vCardNote> noteList = new vCardContainerArrayListGeneric<vCardNote>(
						ElementType.NoteList, vCardNote.class);
				vCardNote note = new vCardNote();
				note.setNote(noteText);
				noteList.AddElement(note);
				workerReadOut.AddElement(noteList);
			}

			vCardKind kind = new vCardKind();
			kind.setKindType(KindTypeEnum.group);
			workerReadOut.AddElement(kind);

			// app database lookup for guid connection
			String uid = null;
			DBAppAccessLayer dbconiditonLayer = new DBAppAccessLayer();
			// The provider row ID links the group to the app database entry that holds its UID.
			DBAppVCardEntry dbEntry = dbconiditonLayer.GetVCardDBEntrieGroupForAndroiDBId(rowId);
			if (dbEntry != null) {
				storageObject.setAppDBEntry(dbEntry);
				uid = dbEntry.getvCardUid();
			} else {
				storageObject.setHasUidBeenAutogenerated(true);
			}

			UIDHelper.AddOrGenerateUID(uid, workerReadOut);
			storageObject.setUid(UIDHelper.GetUID(workerReadOut));
		}

		cursor.close();

		// The URI is stored even when no row was found; the vCard is then null and
		// hasvCardElementBeenFound reports false.
		storageObject.setGroupUri(uri);
		storageObject.setVcard(workerReadOut);

		return storageObject;
	}

}
