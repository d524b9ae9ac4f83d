package com.norsavik.tagg.logic;

import com.norsavik.tagg.http.ActionHandlerListener;
import com.norsavik.tagg.http.IHttpListener;
import com.norsavik.tagg.http.Response;

class HomeLogic$4 implements IHttpListener {
   ActionHandlerListener listener;

   @Override
   public void onResponse(int requestId, Response response) {
      // Succeed goes to actionSuccess(1879052201). Any other status goes to
      // actionFailure(1879052202) with ERROR_UNKNOW. A null listener drops the response.
      switch(response.getStatus()) {
      case Succeed:
         if(this.listener != null) {
            this.listener.actionSuccess(1879052201, "", response.getResult());
         }
         break;
      default:
         if(this.listener != null) {
            this.listener.actionFailure(1879052202, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, response.getError());
         }
      }

   }

   @Override
   public void onCancel(boolean isCanceled) {
   }
}
