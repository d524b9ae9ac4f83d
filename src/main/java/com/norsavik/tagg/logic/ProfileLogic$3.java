package com.norsavik.tagg.logic;

import com.norsavik.tagg.http.ActionHandlerListener;
import com.norsavik.tagg.http.IHttpListener;
import com.norsavik.tagg.http.Response;

class ProfileLogic$3 implements IHttpListener {
   ActionHandlerListener listener;

   @Override
   public void onResponse(int requestId, Response response) {
      // Succeed goes to actionSuccess(1879050237). Any other status goes to
      // actionFailure(1879050238) with ERROR_UNKNOW. A null listener drops the response.
      switch(response.getStatus()) {
      case Succeed:
         if(this.listener != null) {
            this.listener.actionSuccess(1879050237, "", response.getResult());
         }
         break;
      default:
         if(this.listener != null) {
            this.listener.actionFailure(1879050238, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, response.getError());
         }
      }

   }

   @Override
   public void onCancel(boolean isCanceled) {
   }
}
