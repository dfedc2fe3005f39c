/*
 * Holds the enumerations that the China-market login, licence and payment screens pass around,
 * plus type aliases that give some of them a second name. An alias is the same type, not a copy,
 * so ErrorState and ErrorType values are interchangeable, as are ReceiptStatus and
 * PaymentReceiptStatus. LicenseType, PaymentReceiptStatus and VersionChangeResult implement
 * Serializable, so they can be stored wherever a Serializable value is required.
 */
package app.core

import java.io.Serializable

/** SSO providers of the China-market login. */
enum class LoginProvider { WECHAT, ALIPAY }

/** Tab of the China-market login screen. */
enum class LoginType { SMS_LOGIN, PASSWORD_LOGIN }

/** One-shot messages the China login view model sends to its screen. */
enum class MessageState { DEFAULT, CHECK, URL, NET_TYPE_NONE, PROXY, EXPIRED, UPDATE, PRIVACY_POLICY, PRIVACY_POLICY_DIALOG, TERMS_AND_CONDITIONS }

/** Input errors of the China login screen. */
enum class ErrorType {
    NOT_INPUT_SERVER, NOT_INPUT_PHONE_NUMBER, INVALID_PHONE_NUMBER, NOT_INPUT_VERIFICATION_CODE,
    EXPIRED_VERIFICATION_CODE, NOT_CHECKED_PRIVACY_POLICY, NOT_INPUT_EMAIL, NOT_INPUT_CORP_ID, NOT_INPUT_PASS,
    NOT_REGISTERED_EMAIL
}
typealias ErrorState = ErrorType

/** Start and end of a login or SMS request (progress shown between them). */
enum class StartEndState { START, END }
/**
 * TimerState names the START/END enum, not TimerStateValue; whether the countdown runs is
 * TimerStateValue.
 */
typealias TimerState = StartEndState

/** Whether the SMS code countdown runs. */
enum class TimerStateValue { TIMER_START, TIMER_STOP }

enum class ConnectionType { DIRECT, PROXY }

/** Licence product chosen on the purchase screen. */
enum class LicenseType : Serializable { LICENSE_TYPE_STANDARD, LICENSE_TYPE_ENTERPRISE }

/** Licence status codes 0/2/3/4 of the licence lists. */
enum class LicenseStatus { STAND_BY, ACTIVE, EXPIRED, CANCELED }

/** Tab of the licence information screen. */
enum class LicenseState { LICENSE_ACTIVATED, LICENSE_INACTIVATED }

/** Buttons of a licence card. */
enum class LicenseEventType { EVENT_EXTEND, EVENT_ADD, EVENT_HISTORY }

/** Receipt state of one payment. */
enum class PaymentReceiptStatus : Serializable { PRE_RECEIPT_REQUEST, APPLY_PENDING, APPLY_REJECTED, ISSUANCE_PENDING, ISSUANCE_COMPLETED }
/**
 * Any code that branches on ReceiptStatus sees the same five values as PaymentReceiptStatus.
 */
typealias ReceiptStatus = PaymentReceiptStatus

/** Enterprise to Standard change, with or without issuing a Standard ID. */
enum class VersionChangeResult : Serializable { EToS, EToSAndIdIssue }
typealias VersionChangeEvent = VersionChangeResult
