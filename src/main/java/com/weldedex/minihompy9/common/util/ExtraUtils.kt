package com.weldedex.minihompy9.common.util
