package com.raltetix.rx.remote

import raltetix.androidViewer.cn.R

/**
 * show an message as no permission for storage
 * 저장소 권한이 없을 경우 토스트로 메시지를 표시한다.
 */
internal class ShowStoragePermissionDeniedAction(private val activity: ViewerForPcActivity): () -> Unit {
    override fun invoke() {
        // Paired with ResumeStreamAction in the storage guide dialog. It only tells the user and
        // never asks again.
        activity.showToast(activity.getString(R.string.msg_deny_permission_write_storage))
    }
}
