/*
 * Holds the fixed values of a Bluetooth LE protocol: frame magic and header size, MTU bounds, GATT
 * service and characteristic UUIDs, service-data bytes, command codes grouped by feature, status
 * codes and test payloads. Each UUID is kept twice, as a private default and as a public var that
 * any caller may overwrite. Every later reader of a var therefore sees the latest write, until
 * uuidFactoryReset copies the defaults back. The const values are inlined at compile time, so
 * changing one means rebuilding the code that uses it.
 */
package com.torsazo.apollo.protocol.common

import java.util.UUID

object Constants {
    const val MAGIC = 0x80E

    const val HEADER_SIZE = 6

    /**
     * 23 is the Bluetooth LE default ATT MTU, and 517 is the largest MTU Android lets a client
     * request.
     */
    const val MTU_MAX = 517
    const val MTU_DEFAULT = 23

    /**
     * Matches the 16-bit part of GATT_SERVICE_FILTER, and the two are reset together, so edit both
     * or neither.
     */
    private const val GATT_SERVICE_UUID_SHORT = "f080"

    /**
     * The short value f080 placed inside the Bluetooth base UUID
     * 0000xxxx-0000-1000-8000-00805f9b34fb.
     */
    private val GATT_SERVICE_FILTER: UUID
            = UUID.fromString("0000f080-0000-1000-8000-00805f9b34fb")
    private val GATT_SERVICE: UUID
            = UUID.fromString("0f0807df-0000-d66b-81b8-6680a579ffd3")
    private val READ_DATA_CHARACTERISTIC: UUID
            = UUID.fromString("0f0807df-0001-d66b-81b8-6680a579ffd3")
    private val KEEP_ALIVE_CHARACTERISTIC: UUID
            = UUID.fromString("0000fea6-0020-4135-bc55-d47637b5332e")

    /**
     * Process-wide mutable copies of the defaults above. A write here changes every later lookup
     * until uuidFactoryReset runs, and nothing in this object keeps the five values consistent
     * with one another.
     */
    var gattServiceUUIDFilter: UUID = GATT_SERVICE_FILTER
    var gattServiceUUID: UUID = GATT_SERVICE
    var gattServiceUUIDShort: String = GATT_SERVICE_UUID_SHORT
    var readDataCharacteristic: UUID = READ_DATA_CHARACTERISTIC
    var keepAliveCharacteristic: UUID = KEEP_ALIVE_CHARACTERISTIC

    const val SERVICE_DATA_VERSION_1: Byte = 0x01
    /**
     * 0x88 is 136, past Byte's maximum of 127, so toByte wraps it to -120; without toByte the
     * literal would not compile as a Byte.
     */
    const val SERVICE_DATA_VENDOR_ID: Byte = 0x88.toByte()

    const val MODEL_TICWATCH_LITE_4G = 0x0001

    //Command
    const val COMMAND_UNKNOWN = 0x00
    const val COMMAND_TEST_SHORT_MESSAGE = 0x01
    const val COMMAND_TEST_LONG_MESSAGE = 0x02
    const val COMMAND_ESIM_HTTP_REQUEST = 0x03
    const val COMMAND_ESIM_HTTP_RESPONSE = 0x04
    const val COMMAND_AGPS_REQUEST = 0x09
    const val COMMAND_AGPS_RESPONSE = 0x10
    const val COMMAND_SYNC_LOCATION = 0x11
    const val COMMAND_SYNC_ANALYTIC_DATA = 0x12
    const val COMMAND_ANALYTICS_ACK = 0x13

    /**
     * Decimal codes 5 to 8 fall in the gap between 0x04 and 0x09, so they do not collide with the
     * hex-numbered codes around them.
     */
    const val COMMAND_HTTP_REQUEST = 7
    const val COMMAND_HTTP_RESPONSE = 8
    const val COMMAND_OPEN_CLASSIC_BLUETOOTH = 6
    const val COMMAND_REMOVE_BOND = 5

    const val COMMAND_CONNECT_REQUEST = 0x20
    const val COMMAND_CONNECT_RESPONSE = 0x21
    const val COMMAND_CONNECTION_UPDATE = 0x22

    /**
     *  Cloud Notification
     */
    const val COMMAND_NOTIFICATION_SEND = 0x110
    const val COMMAND_CLOUD_NOTIFICATION_STATE = 0x113

    /**
     * Media control
     */
    const val COMMAND_MEDIA_CONTROL_PLAY_PAUSE = 0x120
    const val COMMAND_MEDIA_CONTROL_STOP = 0x121
    const val COMMAND_MEDIA_CONTROL_PREVIOUS = 0x122
    const val COMMAND_MEDIA_CONTROL_NEXT = 0x123
    const val COMMAND_MEDIA_STATUS_QUERY = 0x124
    const val COMMAND_MEDIA_VOLUME_DOWN = 0x125
    const val COMMAND_MEDIA_VOLUME_UP = 0x126

    /**
     *  Phone locator command
     */
    const val COMMAND_FIND_PHONE_START = 0x140
    const val COMMAND_FIND_PHONE_STOP = 0x141

    /**
     *  Watch locator command
     */
    const val COMMAND_FIND_WATCH_START = 0x142
    const val COMMAND_FIND_WATCH_STOP = 0x143

    const val COMMAND_BATTERY_QUERY = 0x130

    /**
     * eSIM
     */

    // Get eid from eSIM card
    const val COMMAND_LPA_QUERY_EID = 0x150
    // ESIM service return eid to Watch
    const val COMMAND_LPA_QUERY_EID_RESP = 0x152
    // Watch request to download eSIM profile
    const val COMMAND_LPA_START_DOWNLOAD = 0x151


    /**
     * Crypto
     */
    const val COMMAND_CRYPTO_PLAINTEXT_LIST = 0x601
    const val COMMAND_CRYPTO_KEY_INDEX = 0x600

    //Operation status
    const val SUCCESS = 0x00.toByte()

    //ASR Status
    const val ASR_STATUS_OK = 0x0000
    /**
     * Each error sets the 0x1000 bit and adds a low code, for example 0x1000 or 0x0010 gives
     * 0x1010. Masking with 0x1000 is nonzero for every error listed here and zero for
     * ASR_STATUS_OK.
     */
    const val ASR_STATUS_ERROR = 0x1000 or 0x0001
    const val ASR_STATUS_EID_ERROR = 0x1000 or 0x0003
    const val ASR_STATUS_CONNECT_ERROR = 0x1000 or 0x0010
    const val ASR_STATUS_CONNECT_STATUS_MISMATCH = 0x1000 or 0x0011
    const val ASR_STATUS_CONNECT_KEY_MISMATCH = 0x1000 or 0x0012
    const val ASR_STATUS_CONNECT_PAIR_TIMEOUT = 0x1000 or 0x0013

    //Contact APP
    const val COMMAND_CONTACT_READ = 0x200
    const val COMMAND_CONTACT_SYNC = 0x201
    const val COMMAND_CONTACT_DEL = 0x202
    const val COMMAND_CONTACT_STATUS = 0x203
    const val COMMAND_CONTACT_TO_ADD = 0x204

    //WF
    const val COMMAND_WF_CHANGE_PREPARE = 0x100
    const val COMMAND_WF_CHANGE_RESPONSE = 0x101
    const val COMMAND_WF_SEND =  0x102
    const val COMMAND_WF_PROCESS = 0x103
    const val COMMAND_WF_DELETE = 0x104
    const val COMMAND_WF_SELECT = 0x105

    //OTA
    const val COMMAND_OTA_PREPARE = 0x190
    const val COMMAND_OTA_PREPARE_RESPONSE = 0x191
    const val COMMAND_OTA_SENT_PACKET = 0x192
    const val COMMAND_OTA_PROCESS = 0x193
    const val COMMAND_OTA_START = 0x194

    //NFC
    const val COMMAND_NFC_DEVICE_INFO = 0x500
    const val COMMAND_NFC_CPLC_QUERY = 0x502
    const val COMMAND_NFC_APDU = 0x501
    const val COMMAND_NFC_SYNC_DOOR_CARDS = 0x505
    const val COMMAND_NFC_ACTIVATE_APPLET = 0x503
    const val COMMAND_NFC_CURRENT_AID = 0x504
    const val COMMAND_NFC_READ_DOOR_CARD = 0x506
    const val COMMAND_NFC_RECEIVE_DOOR_CARD = 0x507
    const val COMMAND_NFC_PULL_DOOR_CARDS = 0x508
    const val COMMAND_NFC_CLOSE_SE = 0x509
    const val COMMAND_ENTER_NFC = 0x511
    const val COMMAND_EXIT_NFC = 0x512
    const val COMMAND_NFC_APDUS = 0x510

    //OTHERS
    const val COMMAND_SYNC_DATA_SOURCE = 0x161
    const val COMMAND_REQUEST_DATA_SOURCE = 0x162
    const val COMMAND_GET_PHONE_INFO_DATASOURCE = 0x159

    const val COMMAND_SYNC_PHONE_INFO = 0x160

    const val COMMAND_UPDATE_PERSONAL_INFORMATION = 0x163
    const val COMMAND_SEND_PERSONAL_INFORMATION = 0x164
    const val COMMAND_PERSONAL_INFORMATION_RESP = 0x165

    const val COMMAND_SYNC_TIME = 0x166

    const val COMMAND_QUERY_WATCH_VERSION = 0x170

    const val COMMAND_SYNC_WEATHER = 0x180
    const val COMMAND_SEND_SMS = 0x181
    const val COMMAND_REPLY_SMS = 0x182
    const val COMMAND_NEW_SMS = 0x183

    const val COMMAND_BIND_WECHAT_QR_CODE = 0x184

    const val COMMAND_REQUEST_LOCATION = 0x178
    const val COMMAND_REQUEST_WEATHER = 0x179

    //Health
    const val COMMAND_FITNESS_SYN = 0x210
    const val COMMAND_FITNESS_ACK = 0x211
    const val COMMAND_SYNC_FITNESS = 0x212
    const val COMMAND_SYNC_FITNESS_RESPONSE = 0x213
    const val COMMAND_FITNESS_CHECK_RESULT = 0x214
    const val COMMAND_HEALTH_GOAL = 0x215

    const val COMMAND_PULL_HEALTH_DATA = 0x216

    const val COMMAND_SYNC_HEALTH = 0x230
    const val COMMAND_SYNC_HEALTH_RESPONSE = 0x231

    // Test message
    const val MESSAGE_SHORT = "abcdefg"
    /**
     * This string is 52 characters against 7 for MESSAGE_SHORT. 52 plus HEADER_SIZE exceeds
     * MTU_DEFAULT, while 7 plus 6 fits within it.
     */
    const val MESSAGE_LONG = "abcdefghijklmnopqrtstvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"

    /**
     * Restores all five mutable UUID fields in one call, so later reads of them return the
     * defaults again.
     */
    fun uuidFactoryReset() {
        gattServiceUUIDFilter = GATT_SERVICE_FILTER
        gattServiceUUID = GATT_SERVICE
        gattServiceUUIDShort = GATT_SERVICE_UUID_SHORT
        readDataCharacteristic = READ_DATA_CHARACTERISTIC
        keepAliveCharacteristic = KEEP_ALIVE_CHARACTERISTIC
    }
}
