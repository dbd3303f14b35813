/*
 * Factory contract that builds a floor view holder for a given parent view group.
 */
package app.feature.config;

import android.view.ViewGroup;

import app.feature.floor.Floor;

import com.alibaba.global.floorcontainer.support.ViewHolderFactory;

import org.jetbrains.annotations.NotNull;

public interface ViewHolderCreator<VH extends ViewHolderFactory.Holder<? extends Floor>> {
    @NotNull
    VH create(@NotNull ViewGroup parent);
}
