/*
 * Base class that InvoicesListInteractor extends. initApi constructs an ApiBuilder, and subclasses
 * share the public MyApiService field.
 */
package com.garmerix.opsbuyer.interactor;

import com.garmerix.opsbuyer.network.ApiBuilder;
import com.garmerix.opsbuyer.network.ApiService;

public class NetworkInteractor implements Interactor {


    public ApiService MyApiService;
    @Override
    public void initApi() {
        ApiBuilder apiobj = new ApiBuilder();
    }
}
