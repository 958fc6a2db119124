/*
 * LiveData of Resource values that turns each emitted Resource into ResourceObserver callbacks
 * according to its status, calling onReturn() before onSuccess() or onError().
 */
package com.beltador.eki_library.model.data;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.beltador.eki_library.model.data.observer.ResourceObserver;

public class CustomLiveData<T> extends MutableLiveData<Resource<T>> {

    public void observe(LifecycleOwner owner, ResourceObserver<T> observer) {
        // A null owner or observer registers nothing and reports nothing.
        if (null == owner || null == observer) {
            return;
        }
        observe(owner, new Observer<Resource<T>>() {
            @Override
            public void onChanged(Resource<T> task) {
                // A null value posted to the LiveData is reported as an error with no data.
                if (task == null) {
                    observer.onReturn(null);
                    observer.onError(null, "null resource error");
                    return;
                }
                switch (task.getStatus()) {
                    case SUCCESS:
                        observer.onReturn(task.getData());
                        // A SUCCESS with null data, such as Resource.success(null), goes to
                        // onError() with that resource's message, which is null for success().
                        if (null == task.getData()) observer.onError(null, task.getMessage());
                        else observer.onSuccess(task.getData());
                        break;
                    case ERROR:
                        observer.onReturn(task.getData());
                        observer.onError(task.getData(), task.getMessage());
                        break;
                    case LOADING:
                        observer.onLoading(task.getData());
                        break;
                    default:
                        break;
                }
            }

        });
    }
}
