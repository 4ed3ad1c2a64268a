/*
 * Keeps the local contact table in step with the device. Each change is first sent through
 * ApolloHandler, and the same change is written to the database on an io thread only when that
 * call reports success. The caller's callback then runs on the main thread with the result,
 * whether or not the database write has finished.
 */
package com.torsazo.apollo.client.repository

import androidx.lifecycle.LiveData
import com.torsazo.android.common.utils.MainHandler
import com.torsazo.apollo.client.ApolloHandler
import com.torsazo.apollo.db.ContactsDao
import com.torsazo.apollo.protocol.model.Contact
import rx.Observable
import rx.schedulers.Schedulers

class ContactsRepository(private val contactsDao: ContactsDao) {
  fun getContacts(): LiveData<List<Contact>> = contactsDao.getAll()

  fun nextContactId(): Observable<Int> {
    // A new id is one past the largest stored id.
    return Observable.fromCallable { contactsDao.maxId() + 1 }
        .subscribeOn(Schedulers.io())
  }

  fun syncContact(contact: Contact, callback: (Boolean) -> Unit) {
    syncContactList(listOf(contact), callback)
  }

  fun syncContactList(data: List<Contact>, callback: (Boolean) -> Unit) {
    ApolloHandler.syncContacts(data) { result ->
      if (result) {
        Observable.fromCallable { contactsDao.insert(data) }
            .subscribeOn(Schedulers.io())
            .subscribe()
      }
      // The post follows right after the write starts, so the callback may run before the table
      // reflects the change.
      MainHandler.getInstance().post {
        callback(result)
      }
    }
  }

  fun updateContact(contact: Contact, callback: (Boolean) -> Unit) {
    ApolloHandler.syncContacts(listOf(contact)) { result ->
      if (result) {
        Observable.fromCallable { contactsDao.update(contact.name, contact.num) }
            .subscribeOn(Schedulers.io())
            .subscribe()
      }
      MainHandler.getInstance().post {
        callback(result)
      }
    }
  }

  fun deleteContact(contact: Contact, callback: (Boolean) -> Unit) {
    // The device deletes by number only, while the local delete is given the whole contact.
    ApolloHandler.deleteContact(contact.num) { result ->
      if (result) {
        Observable.fromCallable { contactsDao.delete(contact) }
            .subscribeOn(Schedulers.io())
            .subscribe()
      }
      MainHandler.getInstance().post {
        callback(result)
      }
    }
  }
}
