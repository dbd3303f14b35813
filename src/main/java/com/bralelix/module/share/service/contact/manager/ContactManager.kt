package com.bralelix.module.share.service.contact.manager

import android.content.Context
import android.database.Cursor
import android.provider.ContactsContract

import com.bralelix.module.share.service.contact.data.pojo.AddressInfo
import com.bralelix.module.share.service.contact.data.pojo.PhoneInfo

/**
 * Reads the device contact book through the contacts content provider into one AddressInfo per
 * contact row. The caller must already hold READ_CONTACTS.
 */
object ContactManager {

    fun getAllContacts(context: Context): ArrayList<AddressInfo> {

        var addressInfo: AddressInfo

        var phoneInfo: PhoneInfo?

        var phone: String?

        var phone_type: String?

        var display_name: String?

        var first_name: String?

        var last_name: String?

        var email: String?

        var address: String?

        var id: String?

        var phoneCursor: Cursor?

        var emailCursor: Cursor?

        var nameCursor: Cursor?

        var addressCursor: Cursor?

        var list = ArrayList<AddressInfo>()

        // A null cursor means the provider could not be queried, so an empty list comes back.
        var cursor = context.contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)
        cursor?.let {
            while (it.moveToNext()) {

                addressInfo = AddressInfo()

                // This id is put into the phone, email and address selections and into the name
                // query's arguments, tying each sub-query to the current contact.
                id = it.getString(it.getColumnIndex(ContactsContract.Contacts._ID))

                phoneCursor = context.contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    "${ContactsContract.CommonDataKinds.Phone.CONTACT_ID}=$id", null, null
                )
                // Inside each nested let, "it" means the inner cursor. The outer contacts cursor
                // is only reached again after these blocks end.
                phoneCursor?.let {
                    while (it.moveToNext()) {
                        phoneInfo = PhoneInfo()

                        // Dashes and spaces are removed, so "555-123 4567" becomes "5551234567". A
                        // null number stays null.
                        phone = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))?.replace("-", "")?.replace(" ", "")

                        phoneInfo?.phone_num = phone

                        // A custom LABEL is used when present. Otherwise the label comes from the
                        // numeric TYPE, with "phone" passed as the fallback text.
                        phone_type = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL))?: ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.resources, it.getInt(it.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.TYPE)), "phone").toString()

                        phoneInfo?.phone_type = phone_type

                        addressInfo.phone_info.add(phoneInfo!!)

                        // The check runs after the add, so at most six numbers are kept per
                        // contact: the loop stops once the sixth is added.
                        if (addressInfo.phone_info.size > 5) {
                            break
                        }
                    }

                    it.close()
                }

                val projection = arrayOf(
                        ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                        ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                        ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME)

                val whereParams = arrayOf(id, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)

                nameCursor =context.contentResolver.query(ContactsContract.Data.CONTENT_URI, projection,
                        "${ContactsContract.Data.RAW_CONTACT_ID} = ? AND ${ContactsContract.Data.MIMETYPE} = ?", whereParams, null)
                nameCursor?.let {
                    // Only the first matching name row is read. MIDDLE_NAME is in the projection
                    // but is never copied.
                    if (it.moveToFirst()) {
                        first_name = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME))
                        last_name = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME))

                        addressInfo.first_name = first_name
                        addressInfo.last_name = last_name
                    }

                    it.close()
                }

                // The display name is used only when neither given nor family name was found. It
                // goes into first_name and last_name stays null.
                if (addressInfo.first_name == null && addressInfo.last_name == null) {
                    display_name = it.getString(it.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                    addressInfo.first_name = display_name
                }

                emailCursor = context.contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,  ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=" + id, null, null)
                emailCursor?.let {
                    // Each row overwrites the last, so only the final email row is kept.
                    while (it.moveToNext()) {
                        email = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA))
                        addressInfo.email = email
                    }
                    it.close()
                }

                addressCursor = context.contentResolver.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null, ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + "=" + id, null, null)
                addressCursor?.let {
                    // The same applies here: only the last postal row is kept, joined as "street,
                    // city, country".
                    while (it.moveToNext()) {
                        val street = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET))
                        val city = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY))
                        val country = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY))
                        address = "$street, $city, $country"

                        addressInfo.address = address
                    }

                    it.close()
                }

                list.add(addressInfo)
            }

            // The contacts cursor is closed only after every contact has been processed.
            it.close()
        }

        return list
    }
}
